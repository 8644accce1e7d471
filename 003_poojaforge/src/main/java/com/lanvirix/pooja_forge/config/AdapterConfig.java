/*
 * Connects the application to an MQTT broker in both directions. A shared client factory points at
 * the broker address from BrokerProperties. The inbound adapter subscribes to the "machine_data"
 * and "plc_data" topics, and the adapter flow hands every received message to the real-time
 * channel. The outbound handler takes messages from the output channel and publishes them. Both
 * clients use IDs that are generated once and cached in static fields, and the named task executor
 * supplies threads for the executor-backed channels.
 */
package com.lanvirix.pooja_forge.config;

import com.lanvirix.pooja_forge.utils.constants.InternalChannels;
import com.lanvirix.pooja_forge.utils.properties.BrokerProperties;

import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.springframework.boot.task.ThreadPoolTaskExecutorBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.integration.annotation.ServiceActivator;
import org.springframework.integration.config.EnableIntegration;
import org.springframework.integration.dsl.IntegrationFlow;
import org.springframework.integration.mqtt.core.DefaultMqttPahoClientFactory;
import org.springframework.integration.mqtt.inbound.MqttPahoMessageDrivenChannelAdapter;
import org.springframework.integration.mqtt.outbound.MqttPahoMessageHandler;
import org.springframework.integration.mqtt.support.DefaultPahoMessageConverter;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
@EnableIntegration
@EnableAsync
public class AdapterConfig {

    /**
     * Empty means the inbound ID has not been generated yet; inboundClientID fills it on first
     * use.
     */
    public static String INBOUND_CLIENT_ID = "";

    public static String OUTBOUND_CLIENT_ID = "";

    /**
     * Builds "machine:inbound:" plus a random UUID on the first call and returns the cached value
     * on every later call, so the ID stays fixed for the life of the JVM unless the field is reset
     * to empty.
     */
    public static String inboundClientID() {
        if (AdapterConfig.INBOUND_CLIENT_ID.isEmpty()) {
            AdapterConfig.INBOUND_CLIENT_ID = "machine:inbound:" + UUID.randomUUID();
        }
        return AdapterConfig.INBOUND_CLIENT_ID;
    }


    public static String outboundClientID() {
        if (AdapterConfig.OUTBOUND_CLIENT_ID.isEmpty()) {
            AdapterConfig.OUTBOUND_CLIENT_ID = "machine:outbound:" + UUID.randomUUID();
        }
        return AdapterConfig.OUTBOUND_CLIENT_ID;
    }
    private final BrokerProperties brokerProperties;
    @Bean(name = "mqtt-factory")
    public DefaultMqttPahoClientFactory factory() {
        DefaultMqttPahoClientFactory factory = new DefaultMqttPahoClientFactory();
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        options.setConnectionTimeout(10);
        options.setServerURIs(new String[]{brokerProperties.getAddress()});
        // With a clean session the broker keeps no subscriptions or queued QoS 1 messages for this
        // client between connections, so messages published while it is disconnected are not
        // redelivered.
        options.setCleanSession(true);
        factory.setConnectionOptions(options);
        return factory;
    }

    @Bean
    public MqttPahoMessageDrivenChannelAdapter inbound() {
        // Calling factory() here goes through the configuration proxy, so it yields the same
        // singleton factory bean that mqttOutbound receives.
        MqttPahoMessageDrivenChannelAdapter adapter = new MqttPahoMessageDrivenChannelAdapter(inboundClientID(), factory(), "machine_data", "plc_data");
        adapter.setCompletionTimeout(5000L);
        adapter.setConverter(new DefaultPahoMessageConverter());
        adapter.setQos(1);
        return adapter;
    }

    @Bean
    @ServiceActivator(inputChannel = InternalChannels.OUTPUT_CHANNEL)
    public MqttPahoMessageHandler mqttOutbound(DefaultMqttPahoClientFactory factory) {
        MqttPahoMessageHandler messageHandler =
                new MqttPahoMessageHandler(
                        outboundClientID(), factory);
        // The handler publishes without waiting for delivery to complete and has no default topic,
        // so each message must carry the mqtt_topic header added in Consumers.
        messageHandler.setAsync(true);
        messageHandler.setDefaultQos(1);
        messageHandler.setDefaultRetained(false);
        return messageHandler;
    }

    @Bean
    public IntegrationFlow adapter(MqttPahoMessageDrivenChannelAdapter inbound) {
        return IntegrationFlow.from(inbound)
                .channel(InternalChannels.REAL_TIME_CHANNEL)
                .get();
    }

    /**
     * The executor behind the message channels (see Channels), built from Boot's task execution
     * settings.
     */
    @Bean(name = "taskExecutor")
    public ThreadPoolTaskExecutor taskExecutor(ThreadPoolTaskExecutorBuilder builder) {
        return builder.build();
    }

    public AdapterConfig(final BrokerProperties brokerProperties) {
        this.brokerProperties = brokerProperties;
    }
}
