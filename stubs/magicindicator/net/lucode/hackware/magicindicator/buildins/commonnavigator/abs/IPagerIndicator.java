/*
 * Stand-in for the MagicIndicator tab-bar library, which no package registry here serves: a small
 * working replacement written for this app, with only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Marks the selected tab, given the bounds of its title.
 */
public interface IPagerIndicator {

    void onPageSelected(int left, int right);
}
