/*
 * Marker interface with no methods.
 */
package reflect.marker;

public interface PropertyMarker {
}
