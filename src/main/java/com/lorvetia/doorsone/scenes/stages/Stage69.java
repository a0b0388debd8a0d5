/*
 * Runs a tilt puzzle. Each change of tilt direction adds 15 to the wheel's speed, which drops by 1
 * every frame. Once speed passes 90, the light shows, the wheel hides and the doors open.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.vo.Constants;

public class Stage69 extends TopRoom {

	private StageSprite wheel, light;
	private int speed;
	private boolean isRight = false, isLeft = false;

	public Stage69(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		speed = 0;
		wheel = new StageCircle(106, 173, 270, 270, getSkin(
				"level69/wheel.png", 512, 512), getDepth());
		light = new StageCircle(219, 78, 44, 44, getSkin("level69/light.png",
				64, 64), getDepth());
		light.hide();
		attachChild(light);
		attachChild(wheel);
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		if (isLoaded() && !isLevelComplete()) {
			wheel.setRotationStep(speed);
			wheel.rotate();

			// alternating tilts speed the wheel up, it slows down every frame
			if (Constants.isTiltRight()) {
				// The flags make a held tilt count once; only a switch to the other side adds
				// again. The very first tilt counts either way, since both flags start false.
				if (!isRight) {
					isRight = true;
					isLeft = false;
					speed += 15;
				}
			}
			if (Constants.isTiltLeft()) {
				if (!isLeft) {
					isLeft = true;
					isRight = false;
					speed += 15;
				}
			}

			// Without decay, seven alternations reach 105. Because of the drop each frame, they
			// must come fast enough to stay above 90.
			if (speed > 90) {
				light.show();
				wheel.hide();
				openDoors();
			}
			if (speed > 0) {
				speed--;
			}
			super.onEnterFrame();
		}
	}

	@Override
	protected void openDoors() {
		wheel.hide();
		super.openDoors();
	}
}
