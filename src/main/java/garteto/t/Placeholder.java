/*
 * Empty public class whose only member is a no-argument constructor.
 */
package garteto.t;

public class Placeholder
{
    public Placeholder() {}
}
