package com.lorvetia.doorsone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetia.doorsone.vo.Constants;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as Robolectric hosts it (README: `mvn -B test -Dtest=Launcher`): runs it through the splash to
 * the menu, closes the banner, saves a picture of the screen to target/screen.png and prints which scene shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends GameTestCase {
	@Test
	public void start() throws Exception {
		toMenu();
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Scene shown: " + Constants.sceneManager.getCurrScene().getClass().getSimpleName() + ", picture: target/screen.png");
	}
}
