/*
 * Runs a tilt puzzle: on each frame, tilting right or left rolls and spins the ball sideways, and
 * reaching the hidden button at that edge adds the button's letter to clickedData. The doors open
 * once the collected letters contain code. Each button's selected flag stops a ball resting on it
 * from adding its letter on every frame. The tutorial text is chosen by locale when the room is
 * built.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.scenes.tutorial.Tutorial;
import com.lorvetia.doorsone.scenes.tutorial.TutorialTextStorage;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

public class Stage6 extends TopRoom {
    private StageSprite ball;
    private UnseenButton leftButton, rightButton;
    private Tutorial tutorial;

    public Stage6(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom(){
        initSides();
        // Clearing clickedData here makes a rebuilt room start an empty sequence. code lists the
        // edge hits needed, in order.
        clickedData = "";
        code = "LRRRL";

        ball = new StageCircle(202, 492, 83, 83, getSkin("level6/sphere_rotating.png",128,128), getDepth());
        // Each edge button carries the letter that gets appended when the ball touches it.
        leftButton = new UnseenButton(0,555,10,24,getDepth()).setData("L");
        rightButton = new UnseenButton(465,555,13,24,getDepth()).setData("R");
        attachChild(ball);
        attachChild(leftButton);
        attachChild(rightButton);

        tutorial = new Tutorial(this, LocaleData.isRussian()?TutorialTextStorage.LEVEL_6_RU:TutorialTextStorage.LEVEL_6_EN);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // No movement or recording happens while loading, after the level is solved, or while the
        // skip-level dialog is open.
        if(!isLoaded() || isLevelComplete() || mainScene.getInventory().isSkipLevelDialogShown())return;

        if(Constants.isTiltRight()) {
            // A positive rotation step paired with a rightward move makes the ball look as if it
            // rolls. The 3-unit move is scaled to the screen by applyH.
            ball.setRotationStep(5);
            ball.rotate();
            ball.setPosition(ball.getX() + StagePosition.applyH(3),ball.getY());

            if(ball.collidesWith(rightButton)){
                // The flag clears only on a right-tilt frame without contact, so "R" is added once
                // per visit to the button, not once per frame.
                if(!rightButton.isSelected()) {
                    rightButton.setSelected(true);
                    clickedData += rightButton.getData();
                    checkWonCondition();
                }
            }else{
                rightButton.setSelected(false);
            }
        }

        if(Constants.isTiltLeft()) {
            ball.setRotationStep(-5);
            ball.rotate();
            ball.setPosition(ball.getX() - StagePosition.applyH(3),ball.getY());

            if(ball.collidesWith(leftButton)){
                if(!leftButton.isSelected()) {
                    leftButton.setSelected(true);
                    clickedData += leftButton.getData();
                    checkWonCondition();
                }
            }else{
                leftButton.setSelected(false);
            }
        }

        super.onEnterFrame();
    }

    private void checkWonCondition(){
        // The test is contains rather than equals because the history is never trimmed, so stray
        // hits before the right run don't block a win. For example, "RLRRRL" contains "LRRRL" and
        // opens the doors.
        if(clickedData.contains(code)){
            openDoors();
        }
    }
}
