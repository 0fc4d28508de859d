/*
 * Builds ItemStore over the default preferences and checks prices, the rules for unlocking and
 * equipping, and what a second ItemStore reads back from the same preferences.
 */
package com.evvanex;

import static com.evvanex.GameHost.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Coins, unlocks and the equipment, and what of them preferences keep.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemStoreTest {
	/**
	 * Item indices. The coin counts below give the joint 20, swag 40 and the crown 75.
	 */
	private static final int JOINT = 0, SWAG = 2, CROWN = 5;

	private static ItemStore store() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		return new ItemStore(resources, preferences());
	}

	@Test
	public void unlockNeedsTheCoinsAndEquipNeedsTheUnlock() {
		ItemStore store = store();
		store.addCoins(50);
		// 50 is below the crown's 75, so unlock fails, no coins are taken and equip has no effect.
		assertFalse(store.unlock(CROWN));
		assertEquals(50, store.getCoins());
		store.equip(CROWN);
		assertFalse(store.getItem(CROWN).isEquipped());
		// Unlocking also equips, and 50 - 20 leaves 30.
		assertTrue(store.unlock(JOINT));
		assertEquals(30, store.getCoins());
		assertTrue(store.getItem(JOINT).isEquipped());
	}

	@Test
	public void swagAndCrownExcludeEachOther() {
		ItemStore store = store();
		// 115 is exactly 40 + 75, so both unlocks succeed, and the later crown is the one
		// equipped.
		store.addCoins(115);
		store.unlock(SWAG);
		store.unlock(CROWN);
		assertFalse(store.getItem(SWAG).isEquipped());
		store.equip(SWAG);
		assertFalse(store.getItem(CROWN).isEquipped());
		assertFalse(preferences().getBoolean("Crown_EQUIPPED", true));
	}

	@Test
	public void everythingIsSavedAndReadBack() {
		ItemStore store = store();
		// 100 - 40 - 20 leaves 40, which a second store must read back along with the equip
		// states.
		store.addCoins(100);
		store.unlock(SWAG);
		store.unlock(JOINT);
		store.unequip(JOINT);
		ItemStore again = store();
		assertEquals(40, again.getCoins());
		assertTrue(again.getItem(SWAG).isEquipped());
		assertTrue(again.getItem(JOINT).isUnlocked());
		assertFalse(again.getItem(JOINT).isEquipped());
		assertFalse(again.getItem(CROWN).isUnlocked());

		// Both saved as equipped: the crown wins.
		preferences().edit().putBoolean("Crown_EQUIPPED", true).commit();
		assertFalse(store().getItem(SWAG).isEquipped());
	}
}
