// Stand-in for the Fabric SDK class of this name: a kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
