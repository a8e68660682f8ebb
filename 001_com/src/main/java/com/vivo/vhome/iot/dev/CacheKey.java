/*
 * Composite map key built from a primary part, optional secondary and tertiary parts and an
 * identity object, with unset parts left null. hashCode folds each non-null part into a 23/37
 * polynomial. equals compares the four parts by reference, so two keys match only when they hold
 * the same instances. owner takes part in neither method.
 */
package com.vivo.vhome.iot.dev;

public class CacheKey {
    CacheOwner owner;
    Object primary;
    Object secondary;
    Object tertiary;
    Object identity;

    CacheKey(CacheOwner owner, Object primary, Object identity) {
        this.owner = owner;
        this.primary = primary;
        this.identity = identity;
    }

    CacheKey(CacheOwner owner, Object primary, Object secondary,
             Object identity) {
        this(owner, primary, identity);
        this.secondary = secondary;
    }

    CacheKey(CacheOwner owner, Object primary, Object secondary,
             Object tertiary, Object identity) {
        this(owner, primary, secondary, identity);
        this.tertiary = tertiary;
    }

    /**
     * Null parts are skipped, so a key with only primary p and identity i hashes to (23*37 +
     * p.hashCode())*37 + i.hashCode().
     */
    @Override
    public int hashCode() {
        int hash = 23;

        if (primary != null) {
            hash = hash * 37 + primary.hashCode();
        }
        if (secondary != null) {
            hash = hash * 37 + secondary.hashCode();
        }
        if (tertiary != null) {
            hash = hash * 37 + tertiary.hashCode();
        }
        if (identity != null) {
            hash = hash * 37 + identity.hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = true;

        if (obj == null) {
            return false;
        }
        try {
            // A non-CacheKey argument fails this cast and lands in the catch, giving false.
            CacheKey key = (CacheKey) obj;

            if (this.primary != key.primary) {
                ret = false;
            } else if (this.secondary != key.secondary) {
                ret = false;
            } else if (this.tertiary != key.tertiary) {
                ret = false;
            } else if (this.identity != key.identity) {
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
}
