/*
 * Robolectric test of a pool built by FactoryPools.create with room for two items. An empty pool
 * creates items through the factory, release marks an item as released through its StateVerifier
 * and stores it, and the next acquire hands back that same item with the mark cleared.
 */
package pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    public static class Item implements FactoryPools.Poolable {
        public final StateVerifier.DefaultStateVerifier state = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getPoolState() {
            return state;
        }
    }

    @Test
    public void acquireCreatesReleaseMarksAndPoolsNextAcquireReuses() {
        Pools.Pool<Item> pool = FactoryPools.create(2, Item::new);
        Item item = pool.acquire();
        assertFalse(item.state.isReleased);
        assertTrue(pool.release(item));
        assertTrue(item.state.isReleased);
        assertSame(item, pool.acquire());
        assertFalse(item.state.isReleased);
        // The one pooled item was just taken, so the pool is empty and the factory makes a new
        // Item.
        assertNotSame(item, pool.acquire());
    }
}
