/*
 * Wraps a Jedis connection pool behind static helpers for Redis string, list and key commands.
 * Each helper passes a ResultHandler to executeCmd, which borrows a connection, authenticates when
 * a password is configured, runs the handler and returns the connection. Host, port and password
 * are read from Config when the class is first loaded, so Config must be ready before any Redis
 * use.
 */
package com.syreren;

import com.google.common.base.Strings;
import com.syreren.config.Config;

import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * @Description Redis
 */
public class Redis {

    private static Logger LOG = LoggerFactory.getLogger(Redis.class);
    private static String redisHost = Config.getRedisHost();
    private static String redisPasswd = Config.getRedisPassword();
    private static int redisPort = Config.getRedisPort();
    private static JedisPoolConfig jedisPoolConfig;
    private static JedisPool pool;

    static {
        jedisPoolConfig = new JedisPoolConfig();
        // At most five connections at once; under the pool's default wait settings, further
        // borrowers block until one is returned.
        jedisPoolConfig.setMaxTotal(5);
        System.out.println("Redis.host = " + Config.getRedisHost() + ":" + Config.getRedisPort());
        pool = new JedisPool(jedisPoolConfig, redisHost, redisPort);
    }


    /**
     * Returns the handler's result, or null when borrowing, auth or the handler throws; the
     * exception is logged and not rethrown, so callers can't tell a failure from a null Redis
     * reply.
     */
    public static <T> T executeCmd(ResultHandler<T> handler) {
        Jedis jedis = null;
        T t = null;
        try {
            jedis = pool.getResource();
            // AUTH is sent on every borrow, reused connections included, whenever the configured
            // password is non-empty.
            if (!Strings.isNullOrEmpty(redisPasswd)) {
                jedis.auth(redisPasswd);
            }
            t = handler.handle(jedis);
        } catch (Exception e) {
            LOG.error("", e);
        } finally {
            // jedis stays null if getResource failed, so only a borrowed connection is closed,
            // which hands it back to the pool.
            if (jedis != null) {
                jedis.close();
            }
        }
        return t;
    }

    public static String get(final String key) {
        return executeCmd(new ResultHandler<String>() {
            public String handle(Jedis jedis) {
                return jedis.get(key);
            }
        });
    }

    public static String set(final String key, final String value) {
        return executeCmd(new ResultHandler<String>() {
            public String handle(Jedis jedis) {
                return jedis.set(key, value);
            }
        });
    }

    /**
     * Returns the EXPIRE reply as text; expire is in seconds.
     */
    public static String set(final String key, final String value, final int expire) {
        return executeCmd(new ResultHandler<String>() {
            public String handle(Jedis jedis) {
                jedis.set(key, value);
                return jedis.expire(key, expire).toString();
            }
        });
    }

    public static String lpop(final String key) {
        return executeCmd(new ResultHandler<String>() {
            public String handle(Jedis jedis) {
                return jedis.lpop(key);
            }
        });
    }

    public static Long lpush(final String key, final String value) {
        return executeCmd(new ResultHandler<Long>() {
            public Long handle(Jedis jedis) {
                return jedis.lpush(key, value);
            }
        });
    }

    /**
     * Always returns null; the DEL count is discarded.
     */
    public static Object del(final String key) {
        return executeCmd(new ResultHandler<Object>() {
            public Object handle(Jedis jedis) {
                jedis.del(key);
                return null;
            }
        });
    }

    /**
     * 批量删除
     */
    public static Object batchDel(final String prekey) {
        // Deletes each key matching the prefix followed by *, one DEL per key; glob characters
        // inside prekey are not escaped. Returns null.
        return executeCmd(new ResultHandler<Long>() {
            public Long handle(Jedis jedis) {
                Set<String> set = jedis.keys(prekey + "*");
                Iterator<String> it = set.iterator();
                while (it.hasNext()) {
                    String keyStr = it.next();
                    System.out.println(keyStr);
                    jedis.del(keyStr);
                }
                return null;
            }
        });
    }
}
