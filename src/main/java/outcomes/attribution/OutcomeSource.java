/*
 * Where an outcome's attribution came from, parsed leniently from a name, with checks for direct,
 * indirect or either.
 */
package outcomes.attribution;

public enum OutcomeSource {
    DIRECT,
    INDIRECT,
    UNATTRIBUTED,
    DISABLED;

    /**
     * Null, empty or unknown names give UNATTRIBUTED, so "direct" gives DIRECT but "foo" gives
     * UNATTRIBUTED.
     */
    public static OutcomeSource fromName(String name) {
        if (name == null || name.isEmpty())
            return UNATTRIBUTED;

        for (OutcomeSource value : values()) {
            // case-insensitive
            if (value.name().equalsIgnoreCase(name))
                return value;
        }

        return UNATTRIBUTED;
    }

    /**
     * UNATTRIBUTED and DISABLED both count as not attributed.
     */
    public boolean isAttributed() {
        return isDirect() || isIndirect();
    }

    public boolean isDirect() {
        return equals(DIRECT);
    }

    public boolean isIndirect() {
        return equals(INDIRECT);
    }
}
