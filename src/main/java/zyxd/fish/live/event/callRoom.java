package zyxd.fish.live.event;

/**
 * A call could not be placed for lack of coins: the home page shows the recharge dialog.
 */
public class callRoom {
}
