package zyxd.fish.live.event;

/**
 * Asks the home page to show the verify / overlay permission prompt.
 */
public class verifyHomeEvent {
}
