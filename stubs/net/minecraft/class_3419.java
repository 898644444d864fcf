// Stand-in for Minecraft's sound categories, not the game: the four that the mod toggles.
package net.minecraft;

public enum class_3419 {
    field_15251("hostile"),
    field_15254("neutral"),
    field_15253("music"),
    field_15247("records");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
