/*
 * Declares an empty class; it has no fields, methods or behavior.
 */
package zyxd.fish.live.manager;

public class PublishDynamicManager {
}
