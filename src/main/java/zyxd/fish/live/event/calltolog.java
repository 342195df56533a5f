package zyxd.fish.live.event;

/**
 * A call was refused again: the call records page shows its notice on the next resume.
 */
public class calltolog {
}
