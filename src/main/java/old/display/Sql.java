/*
 * Empty class with no fields, methods or behaviour.
 */
package old.display;

public class Sql {
}
