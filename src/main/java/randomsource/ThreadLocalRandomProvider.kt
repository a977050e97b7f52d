/*
 * Supplies a java.util.Random by returning the calling thread's shared ThreadLocalRandom instance.
 */
package randomsource

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.PlatformRandom

class ThreadLocalRandomProvider : PlatformRandom() {
    override fun createRandom(): Random {
        val random = ThreadLocalRandom.current()
        return random
    }
}
