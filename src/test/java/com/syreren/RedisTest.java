/*
 * Exercises the static Redis helpers against a live server: string values with and without expiry,
 * single and prefix deletes, and lists that stay separate per key. Every key starts with test:: so
 * the setup step can clear what earlier runs left behind.
 */
package com.syreren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syreren.config.SpringConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Runs against the redis-server that the settings name (localhost:6379).
 */
class RedisTest {

    @BeforeAll
    static void startHost() {
        // Creating the context runs the SpringConfig constructor, and Config keeps the settings
        // after close, so they are in place before any Redis call.
        new AnnotationConfigApplicationContext(SpringConfig.class).close();
        // Clearing the prefix first makes the lpush counts start at 1 and stops stale values from
        // satisfying the asserts.
        Redis.batchDel("test::");
    }

    @Test
    void valuesExpireAndDelete() {
        assertEquals("OK", Redis.set("test::a", "1"));
        assertEquals("1", Redis.get("test::a"));
        assertEquals("1", Redis.set("test::b", "2", 30));
        assertEquals("2", Redis.get("test::b"));
        long ttl = Redis.executeCmd(jedis -> jedis.ttl("test::b"));
        // The remaining life must lie in (0, 30] seconds, whatever time has passed since the set.
        assertTrue(ttl > 0 && ttl <= 30);
        Redis.del("test::a");
        assertNull(Redis.get("test::a"));

        Redis.set("test::batch::x", "x");
        Redis.set("test::batch::y", "y");
        Redis.set("test::other", "z");
        // Only keys under the longer prefix go; test::other shares just test:: and survives.
        Redis.batchDel("test::batch::");
        assertNull(Redis.get("test::batch::x"));
        assertNull(Redis.get("test::batch::y"));
        assertEquals("z", Redis.get("test::other"));
    }

    @Test
    void listsPushAndPopPerKey() {
        String key = "test::" + Constant.MessageListKey.MESSAGE_NORMAL;
        assertEquals(1L, Redis.lpush(key, "first"));
        assertEquals(2L, Redis.lpush(key, "second"));
        Redis.lpush("test::" + Constant.MessageListKey.MESSAGE_SCHEDULED_JOB_OFF, "elsewhere");
        // lpush adds at the head, so pops come back newest first, and an emptied list yields null.
        assertEquals("second", Redis.lpop(key));
        assertEquals("first", Redis.lpop(key));
        assertNull(Redis.lpop(key));
    }
}
