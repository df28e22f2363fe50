/*
 * Empty final class with no fields, constructors or methods, so it carries no state and no
 * behavior.
 */
package com.garbelix.app;

public final class ActivTraderApplication_ComponentTreeDeps {
}
