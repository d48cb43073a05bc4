/*
 * Checks that a fresh install, with no stage saved, opens IsFirstActivity and shows all three
 * stage choices.
 */
package com.ralrovia.yuer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void freshInstallShowsTheStageChoice() {
		phone.launch();
		assertTrue(phone.top() instanceof IsFirstActivity);
		String screen = phone.screen();
		for (String stage : new String[] { "备孕", "孕中", "宝宝" }) {
			assertTrue(screen, screen.contains(stage));
		}
	}
}
