package com.evvanex;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.martin.evvanex.R;

// Item store containing all of the in game purchasable and wearable items. Also, keeps track of the player's
// currently owned items and coins

public class ItemStore
{
    // String names to append to all unlocked and equipped item preferences in order to
    // remember them
    private static final String UNLOCKED_STRING = "_UNLOCKED";
    /**
     * Keys are the item name plus a suffix. Changing a suffix loses every saved unlock or equip.
     */
    private static final String EQUIPPED_STRING = "_EQUIPPED";

    // List of items available for purchase and a map for z-order look ups
    private Item[] items;

    /**
     * Maps z-order to item index. z-orders must be 0 to 5 with each used once, or a slot stays 0
     * or the index is out of range.
     */
    private int[] zOrderIndex;

    // Persistent application data
    private SharedPreferences preferences;

    // Currently held coins
    private int coins;

    // Conflicting items
    private int swagIndex;
    /**
     * Swag and crown are never equipped together.
     */
    private int crownIndex;

    public ItemStore(Resources resources, SharedPreferences preferences)
    {
        // Set the persistent preferences
        this.preferences = preferences;

        // Create 6 new items
        items = new Item[6];

        // Item order hashmap
        zOrderIndex = new int[6];

        // Positions of the items in the item list
        int jointIndex = 0;
        // The array index and the z-order differ per item, e.g. the dorito sits at index 4 but
        // draws first with z-order 0.
        int glassesIndex = 1;
        swagIndex = 2;
        int chainIndex = 3;
        int doritoIndex = 4;
        crownIndex = 5;

        // Load the item resources, each representing one item, and add them to the item list
        items[doritoIndex] = new Item(resources.getString(R.string.dorito), R.drawable.dorito,
                resources.getInteger(R.integer.dorito_price), 0, 62, -30);
        items[chainIndex] = new Item(resources.getString(R.string.chain), R.drawable.chain,
                resources.getInteger(R.integer.chain_price), 1, 103, 390);
        items[jointIndex] = new Item(resources.getString(R.string.joint), R.drawable.joint,
                resources.getInteger(R.integer.joint_price), 2, 430, 417);
        items[glassesIndex] = new Item(resources.getString(R.string.deal_glasses), R.drawable.deal_glasses,
                resources.getInteger(R.integer.glasses_price), 3, 100, 150);
        items[swagIndex] = new Item(resources.getString(R.string.swag), R.drawable.swag,
                resources.getInteger(R.integer.swag_price), 4, -20, -210);
        items[crownIndex] = new Item(resources.getString(R.string.crown), R.drawable.crown,
                resources.getInteger(R.integer.crown_price), 5, 90, -440);

        // Read the equipment unlocked preferences
        items[doritoIndex].setUnlocked(preferences.getBoolean(items[doritoIndex].getName()
                + ItemStore.UNLOCKED_STRING, false));
        items[chainIndex].setUnlocked(preferences.getBoolean(items[chainIndex].getName()
                + ItemStore.UNLOCKED_STRING, false));
        items[jointIndex].setUnlocked(preferences.getBoolean(items[jointIndex].getName()
                + ItemStore.UNLOCKED_STRING, false));
        items[glassesIndex].setUnlocked(preferences.getBoolean(items[glassesIndex].getName()
                + ItemStore.UNLOCKED_STRING, false));
        items[swagIndex].setUnlocked(preferences.getBoolean(items[swagIndex].getName()
                + ItemStore.UNLOCKED_STRING, false));
        items[crownIndex].setUnlocked(preferences.getBoolean(items[crownIndex].getName()
                + ItemStore.UNLOCKED_STRING, false));

        // Read the equipment equipped preferences
        items[doritoIndex].setEquipped(preferences.getBoolean(items[doritoIndex].getName()
                + ItemStore.EQUIPPED_STRING, false));
        items[chainIndex].setEquipped(preferences.getBoolean(items[chainIndex].getName()
                + ItemStore.EQUIPPED_STRING, false));
        items[jointIndex].setEquipped(preferences.getBoolean(items[jointIndex].getName()
                + ItemStore.EQUIPPED_STRING, false));
        items[glassesIndex].setEquipped(preferences.getBoolean(items[glassesIndex].getName()
                + ItemStore.EQUIPPED_STRING, false));
        items[swagIndex].setEquipped(preferences.getBoolean(items[swagIndex].getName()
                + ItemStore.EQUIPPED_STRING, false));
        items[crownIndex].setEquipped(preferences.getBoolean(items[crownIndex].getName()
                + ItemStore.EQUIPPED_STRING, false));

        // Read the coins preference
        coins = preferences.getInt("MONEY", 0);

        // Keep swag and crown from conflicting on load
        if (items[crownIndex].isEquipped())
        {
            // If both were saved as equipped, the crown wins. Only the in-memory swag flag is
            // cleared. The stored one stays true until equip or unequip writes it.
            items[swagIndex].setEquipped(false);
        }

        // Create the item order hashmap
        for (int i = 0, size = items.length; i < size; i++)
        {
            // Produces [4, 3, 0, 1, 2, 5]: zOrderIndex[0] = 4 for the dorito, and so on.
            zOrderIndex[items[i].getzOrder()] = i;
        }
    }

    // Get a reference to the item at the given index
    public Item getItem(int index)
    {
        return items[index];
    }

    // Get the index of the item at the given z-order
    public int getIndex(int zorder)
    {
        // zorder must be 0 to 5.
        return zOrderIndex[zorder];
    }

    // Get the index of the item corresponding to the given item name
    public int getIndex(String item)
    {
        // Default value for not found
        int index = -1;

        // Go through every item...
        for (int i = 0, size = items.length; i < size; i ++)
        {
            // Current index corresponds to the name requested
            if (items[i].getName().equals(item))
            {
                // Update the index value and stop searching the items
                index = i;
                // The first match is returned. -1 means no item has that name and is not a valid
                // getItem index.
                break;
            }
        }

        // Return the index if found and a negative value if not
        return index;
    }

    public int getNumItems()
    {
        return items.length;
    }

    /**
     * Succeeds only when coins >= price, e.g. 100 coins and price 60 leaves 40. With price 120 it
     * returns false and nothing changes.
     */
    public boolean unlock(int index)
    {
        // The current item
        Item item = items[index];

        // Get the item's price
        int price = item.getPrice();

        // If the player has enough money...
        if (coins >= price)
        {
            // Unlock and equip the item and update the preference and current cash
            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean(item.getName() + UNLOCKED_STRING, true);

            coins -= price;
            editor.putInt("MONEY", coins);

            item.setUnlocked(true);

            editor.apply();

            // Runs after the unlocked flag is set, because equip ignores locked items. For swag or
            // crown it also unequips the other.
            equip(index);

            // Unlocking the item was successful
            return true;
        }

        // The item could not be purchased
        return false;
    }

    /**
     * Does nothing for a locked item. The conflicting item's cleared flag is written in the same
     * apply.
     */
    public void equip(int index)
    {
        // The current item
        Item item = items[index];

        // If the current item has been unlocked...
        if (item.isUnlocked())
        {
            // Equip the current item
            SharedPreferences.Editor editor = preferences.edit();

            item.setEquipped(true);

            editor.putBoolean(item.getName() + EQUIPPED_STRING, true);

            // Unequip conflicting items
            if (index == swagIndex)
            {
                // Unequip the crown
                item = items[crownIndex];

                // Update the item and its preference
                item.setEquipped(false);
                editor.putBoolean(item.getName() + EQUIPPED_STRING, false);
            }
            else if (index == crownIndex)
            {
                // Unequip the swag
                item = items[swagIndex];

                // Update the item and its preference
                item.setEquipped(false);
                editor.putBoolean(item.getName() + EQUIPPED_STRING, false);
            }

            editor.apply();
        }
    }

    /**
     * Works whether or not the item is unlocked, and always stores false.
     */
    public void unequip(int index)
    {
        // The current item
        Item item = items[index];

        // Unequip the current item
        item.setEquipped(false);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(item.getName() + EQUIPPED_STRING, false);

        editor.apply();
    }

    public int getCoins()
    {
        return coins;
    }

    /**
     * A negative argument lowers the balance. The total is saved under "MONEY", the key the
     * constructor reads.
     */
    public void addCoins(int coins)
    {
        this.coins += coins;

        // Save the player's new coins balance
        preferences.edit().putInt("MONEY", this.coins).apply();
    }
}
