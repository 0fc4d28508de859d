package com.evvanex;

// Container for in game store and shop equipment items. Keeps track of all of its to be
// loaded resources and all of its metadata

public class Item
{
    // The name of the item for shared preference lookup
    private String name;

    // The resource id of the item for bitmap drawing
    private int resId;

    // The price of the item at which the player has to buy it
    private int price;

    // The order in which the item will be drawn in
    private int zOrder;

    // The offset the item will be at away from the default equipment position
    private int offsetX;
    private int offsetY;

    // Flags indicating whether the item is equipped and whether the item is unlocked
    private boolean unlocked;
    /**
     * Both flags start false. ItemStore sets them from preferences after construction.
     */
    private boolean equipped;

    // Initialize all item data
    public Item(String name, int resId, int price, int zOrder, int offsetX, int offsetY)
    {
        // name is also the prefix of this item's preference keys, so it must be unique among items
        // and unchanged between releases.
        this.name = name;
        this.resId = resId;
        this.price = price;
        this.zOrder = zOrder;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    // Get the item's name used as an identifier in shared preferences
    public String getName()
    {
        return name;
    }

    // Get the item's resource id for loading a bitmap
    public int getResId()
    {
        return resId;
    }

    // Get the item's price for purchasing it in the item store
    public int getPrice()
    {
        return price;
    }

    // Get the item's Z-order for drawing it in the correct order
    public int getzOrder()
    {
        return zOrder;
    }

    // Get the x offset to draw the item at
    public int getOffsetX()
    {
        return offsetX;
    }

    // Get the y offset to draw the item at
    public int getOffsetY()
    {
        return offsetY;
    }

    // Set the x offset to draw the item at
    public void setOffsetX(int offsetX)
    {
        // Offsets are the only item data that can change after construction, apart from the two
        // flags.
        this.offsetX = offsetX;
    }

    // Set the y offset to draw the item at
    public void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }

    // Check whether an item is currently equipped or not
    public boolean isEquipped()
    {
        return equipped;
    }

    // Check whether an item is available for equipping in the current game
    public boolean isUnlocked()
    {
        return unlocked;
    }

    // Set whether an item is equipped or not
    public void setEquipped(boolean isEquipped)
    {
        equipped = isEquipped;
    }

    // Set whether an item is unlocked or not
    public void setUnlocked(boolean isUnlocked)
    {
        unlocked = isUnlocked;
    }
}
