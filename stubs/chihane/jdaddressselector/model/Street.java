/* Stand-in for JDAddressSelector (chihane.jdaddressselector), not served by any registry: only the members this app calls. */
package chihane.jdaddressselector.model;

/** A street inside a county (the stand-in's built-in list has none, so none is ever chosen). */
public class Street {
    public int id;
    public String name;
}
