/*
 * Connects one MQTT client, subscribes it to a single topic at QoS 1 and queues each payload that
 * arrives there as UTF-8 text, so a test can publish as a machine or dashboard and then wait for
 * replies with next().
 */
package com.lanvirix.pooja_forge.support;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * A plain MQTT client on the program's broker, playing the machines and the dashboard.
 */
public class Broker implements AutoCloseable {

    private final MqttClient client;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public Broker(String address, String subscribeTopic) throws MqttException {
        // A random client id keeps several test clients on one broker from displacing each other;
        // memory persistence writes nothing to disk.
        client = new MqttClient(address, "test:" + UUID.randomUUID(), new MemoryPersistence());
        client.connect();
        // The listener runs on the Paho callback thread; the thread-safe queue hands each message
        // to the test thread waiting in next().
        client.subscribe(subscribeTopic, 1, (topic, message) -> received.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
    }

    public void publish(String topic, String payload) throws MqttException {
        client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** The next message on the subscribed topic, or null after the timeout. */
    public String next(long seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws MqttException {
        client.disconnect();
        client.close();
    }
}
