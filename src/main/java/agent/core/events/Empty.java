/*
 * Has no fields or methods; Session keeps one in its listener field.
 */
package agent.core.events;

public final class Empty
{}
