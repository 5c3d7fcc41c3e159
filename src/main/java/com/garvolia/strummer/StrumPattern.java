/*
 * Holds an 8-bit strum pattern, one bit per beat 0 to 7, with an optional name; equality and hash
 * use only the bits.
 */
package com.garvolia.strummer;

public class StrumPattern {

    public int pattern;
    public String name;

    public StrumPattern(int pattern) {
        super();
        this.pattern = pattern;
    }
    
    public boolean getBitForBeat(int beat) {
        // Beat 0 is the top bit, so beat 2 tests 128 >> 2 = 32.
        int beatMask = 128 >> beat;
        return (pattern & beatMask) != 0;
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof StrumPattern)) return false;
        return ((StrumPattern)o).pattern == pattern;
    }
    
    public int hashCode() {
        return pattern;
    }
    
    public String toString() {
        return pattern + ": " + name;
    }
    
}
