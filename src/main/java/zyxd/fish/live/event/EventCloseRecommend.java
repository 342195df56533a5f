package zyxd.fish.live.event;

/**
 * The recommend switch changed: the recommend list reloads from page 1.
 */
public class EventCloseRecommend {
}
