// Stands in for com.instacart.truetime.time.TrueTimeImpl (network time), which is not on the build.
// No time server is reached here, so it never has the time and callers use the device clock.
package com.instacart.truetime.time;

import java.util.Date;

public class TrueTimeImpl {

    public void sync() {
    }

    public boolean hasTheTime() {
        return false;
    }

    public Date now() {
        return new Date();
    }
}
