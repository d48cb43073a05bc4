/*
 * Runs the app interactively under Robolectric. main runs the single test method through
 * JUnitCore, prints any failure traces and exits with 0 or 1. The test launches a Phone, then
 * reads standard-input lines until they end, dispatches each command to Phone and prints the
 * screen after it. shot draws the top window, plus any popup or dialog, into a PNG file.
 */
package com.ralrovia.yuer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app under Robolectric as a phone would (the LAUNCHER intent, MyApplication
 * first), then reads commands from standard input until it ends, and after each prints the screen:
 * tap X [n] | type ID TEXT | scroll X | back | launch | shot FILE.png. The app's log goes to
 * standard error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	public static void main(String[] args) {
		// Running through JUnitCore lets RobolectricTestRunner set up the Android environment that
		// a plain main would lack.
		Result result = new JUnitCore().run(AppHost.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.err;
		Phone phone = new Phone().launch();
		System.out.print(phone.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			// A limit of three parts keeps the whole text of a type command in w[2], spaces
			// included: "type ed_name a b" gives w[2] = "a b".
			String[] w = line.trim().split("\\s+", 3);
			System.out.println("> " + line.trim());
			// Phone.find throws AssertionError for a view that is not shown, and parseInt throws
			// NumberFormatException for a bad count. Both print their message, skip the screen
			// print and let the loop go on.
			try {
				if (w[0].equals("tap") && w.length > 1) {
					phone.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
				} else if (w[0].equals("type") && w.length > 2) {
					phone.type(w[1], w[2]);
				} else if (w[0].equals("scroll") && w.length > 1) {
					if (!phone.scroll(w[1])) {
						System.out.println("(nothing moves: the end shows)");
					}
				} else if (w[0].equals("back")) {
					phone.back();
				} else if (w[0].equals("launch")) {
					phone.launch();
				} else if (w[0].equals("shot") && w.length > 1 && phone.top() != null) {
					shot(phone, w[1]);
				} else if (!w[0].isEmpty()) {
					System.out.println("commands: tap X [n] | type ID TEXT | scroll X | back | launch | shot FILE.png");
				}
				System.out.print(phone.screen());
			} catch (AssertionError | NumberFormatException e) {
				System.out.println(e.getMessage());
			}
		}
	}

	private static void shot(Phone phone, String file) throws Exception {
		View root = phone.top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// A popup is chosen over a dialog. Either one is drawn over a half-transparent black veil.
		View d = Phone.popup() != null ? Phone.popup().getContentView() : phone.dialog() != null ? phone.dialog().getWindow().getDecorView() : null;
		if (d != null) {
			canvas.drawARGB(0x80, 0, 0, 0);
			// Centres the overlay: a 800x600 dialog on a 1080x1920 root is offset by 140, 660.
			canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
