/*
 * Shows a speaker sprite that slides into a room from above the top edge, with a speech bubble
 * holding one text from a sequence, and moves through the sequence on each showNext call.
 * Construction attaches the speaker, bubble and text to the room, then init goes back to the first
 * text, fits the bubble around it, lifts all three above the room's depth, re-sorts the scene and
 * starts the slide-in. Animation listeners set and clear isInMotion, and init and showNext do
 * nothing while it is true, so the text never changes mid-animation. The bubble and text appear
 * only when an animation finishes. Once past the last text, showNext slides the speaker back up
 * and clears isInited.
 */
package com.lorvetia.doorsone.scenes.tutorial;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.enums.FontsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;

public class Tutorial {
    private boolean isInited = false;
    /**
     * True from the start to the end of a slide-in or reveal delay; while it is set, init and
     * showNext return without doing anything.
     */
    private boolean isInMotion = false;
    /**
     * Index into allTutorialText of the text being shown; showNext moves it forward and puts it
     * back to 0 after the last text.
     */
    private int currentTextIndex;
    private String currentText;
    /**
     * Added to the room's depth to get each sprite's z-index, for example room depth 20 gives
     * 1020, so the tutorial draws above the room's own children.
     */
    private int startDepth = 1000;
    private StageSprite speaker;
    private StageSprite bubble;
    private TutorialText tutorialText;
    private TopRoom targetRoom;
    /**
     * Must hold at least one element, because createSprites and init read index 0 and an empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    private String[] allTutorialText;

    public Tutorial(TopRoom room, String text) {
        targetRoom = room;
        // A single text becomes a one-element array, so the first showNext call already passes the
        // end and dismisses the speaker.
        allTutorialText = new String[]{text};
        createSprites();
        init();
    }

    public Tutorial(TopRoom room, String[] texts) {
        targetRoom = room;
        allTutorialText = texts;
        createSprites();
        init();
    }

    private void createSprites() {
        currentTextIndex = 0;
        // currentText must be set before TutorialText is built, because that text's length fixes
        // the character capacity.
        currentText = allTutorialText[currentTextIndex];

        // A y of -136 equals the sprite's height of 136, which places the speaker just outside the
        // top edge until showSpeaker moves it down.
        speaker = new StageSprite(-6, -136, 102, 136,
                targetRoom.getSkin("tutor/speaker.png", 128, 256),
                startDepth + targetRoom.getDepth());

        bubble = new StageSprite(71, 12, 338, 123,
                targetRoom.getSkin("tutor/bubble.png", 512, 128),
                startDepth + targetRoom.getDepth());
        // The bubble and text stay hidden until the slide-in's finish listener shows them.
        bubble.setVisible(false);

        tutorialText = new TutorialText(113, 16, FontsEnum.DEFAULT_FONT, currentText,
                startDepth + targetRoom.getDepth());
        tutorialText.setVisible(false);

        targetRoom.attachChild(speaker);
        targetRoom.attachChild(bubble);
        targetRoom.attachChild(tutorialText);
    }

    public void init() {
        if (!isInMotion) {
            currentTextIndex = 0;
            currentText = allTutorialText[currentTextIndex];

            bubble.setSize(tutorialText.getWidth() + StagePosition.applyH(52),
                    tutorialText.getHeight() + StagePosition.applyV(10));

            // Z-indexes are recomputed from the room's current depth on each init, and the
            // sortChildren call below puts the new order into effect.
            speaker.setZIndex(startDepth + targetRoom.getDepth());
            bubble.setZIndex(startDepth + targetRoom.getDepth());
            tutorialText.setZIndex(startDepth + targetRoom.getDepth());

            updateTextAndBubble();

            targetRoom.getMainScene().sortChildren();
            showSpeaker();

            // Set as soon as the slide-in is scheduled, not when it ends; showNext clears it after
            // the last text.
            isInited = true;
        }
    }

    private void updateTextAndBubble() {
        tutorialText.setText(currentText);
        bubble.setSize(tutorialText.getWidth() + StagePosition.applyH(52),
                tutorialText.getHeight() + StagePosition.applyV(10));
    }

    private void showSpeaker() {
        // Over 1 second the speaker moves from applyV(-136) down to 0, with a back ease that
        // overshoots slightly before it settles.
        speaker.registerEntityModifier(new MoveYModifier(1, StagePosition.applyV(-136), 0,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        // The selected flag records that the speaker is on screen; showNext checks
                        // it to choose between sliding the speaker in and only delaying the
                        // reveal.
                        speaker.setSelected(true);
                        isInMotion = true;
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        tutorialText.setVisible(true);
                        bubble.setVisible(true);
                        isInMotion = false;
                    }
                }, EaseBackInOut.getInstance()));
    }

    /**
     * With two texts, the first call moves the index from 0 to 1 and shows the second text; the
     * next call makes the index 2, which reaches the length, so the speaker leaves.
     */
    public void showNext() {
        if (!isInMotion) {
            currentTextIndex++;
            if (currentTextIndex >= allTutorialText.length) {
                if (speaker.isSelected()) {
                    // Slides the speaker back to applyV(-136) over 0.5 seconds; no listener is
                    // attached, so isInMotion is not set during this slide.
                    speaker.registerEntityModifier(new MoveYModifier(0.5f, 0, StagePosition.applyV(-136),
                            EaseBackInOut.getInstance()));
                    speaker.setSelected(false);
                    tutorialText.setVisible(false);
                    bubble.setVisible(false);
                    // Putting the index back to 0 and clearing isInited lets a later init start
                    // the sequence again from the first text.
                    currentTextIndex = 0;
                    isInited = false;
                }
            } else {
                currentText = allTutorialText[currentTextIndex];
                // The text and bubble are hidden while the text is swapped and the bubble is
                // resized to the new text's width and height.
                tutorialText.setVisible(false);
                bubble.setVisible(false);
                tutorialText.setText(currentText);
                tutorialText.setVisible(false);
                bubble.setSize(tutorialText.getWidth() + StagePosition.applyH(52),
                        tutorialText.getHeight() + StagePosition.applyV(10));

                // If the speaker has already left, it slides in again; otherwise a 0.3 second
                // delay on the speaker holds the lock before the new bubble appears.
                if (!speaker.isSelected()) {
                    showSpeaker();
                } else {
                    speaker.registerEntityModifier(new DelayModifier(0.3f,
                            new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    isInMotion = true;
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    bubble.setVisible(true);
                                    tutorialText.setVisible(true);
                                    isInMotion = false;
                                }
                            }));
                }
            }
        }
    }

    public boolean isInited() {
        return isInited;
    }

    public boolean isInMotion() {
        return isInMotion;
    }
}
