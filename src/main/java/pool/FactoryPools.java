/*
 * Object pool helpers. create wraps a synchronized pool of the given size in LoggingPool. When the
 * pool is empty, LoggingPool builds a new instance through the factory. It also flags a Poolable's
 * state verifier as acquired or released, and on release it runs the resetter before returning the
 * object to the underlying pool.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {
    /**
     * Resetter that leaves objects unchanged; create passes it for every pool it builds.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object obj) {
        }
    };

    public interface Poolable {
        StateVerifier getPoolState();
    }

    public interface Factory<T> {
        T newInstance();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    /**
     * i caps how many released instances SynchronizedPool keeps; releasing beyond that returns
     * false and the object is not kept.
     */
    public static <T extends Poolable> Pools.Pool<T> create(int i, Factory<T> factory) {
        return new LoggingPool(new Pools.SynchronizedPool(i), factory, NO_OP_RESETTER);
    }

    public static final class LoggingPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        @Override
        public boolean release(T t) {
            if (t instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) t).getPoolState()).isReleased = true;
            }
            this.resetter.reset(t);
            return this.pool.release(t);
        }

        @Override
        public T acquire() {
            // An empty pool returns null, so a new instance is built; the creation is logged only
            // when verbose logging is on for the FactoryPools tag.
            T newInstance = this.pool.acquire();
            if (newInstance == null) {
                newInstance = this.factory.newInstance();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + newInstance.getClass());
                }
            }
            // Instances from the pool and new ones alike are flagged as not released before they
            // are handed out.
            if (newInstance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) newInstance).getPoolState()).isReleased = false;
            }
            return newInstance;
        }

        public LoggingPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }
    }
}
