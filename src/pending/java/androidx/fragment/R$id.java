/*
 * Integer resource identifiers for three view tags, held as static constants.
 */
package androidx.fragment;

public final class R$id {
    public static final int fragment_container_view_tag = 0x7f0a019b;
    public static final int special_effects_controller_view_tag = 0x7f0a041c;
    public static final int visible_removing_fragment_view_tag = 0x7f0a054c;

    /**
     * Private so no instance can be created.
     */
    private R$id() {
    }
}
