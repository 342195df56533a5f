package zyxd.fish.live.event;

/**
 * Asks the open login pages to close (posted once the home page is up).
 */
public class Close {
}
