/*
 * Holds a coordinate, with latitude and longitude as doubles and accuracy as a float.
 */
package agent.core.events;

public final class Point {
   public double longitude;
   public float accuracy;
   public double latitude;

}
