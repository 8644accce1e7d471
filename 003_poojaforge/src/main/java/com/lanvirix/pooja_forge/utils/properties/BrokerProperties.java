package com.lanvirix.pooja_forge.utils.properties;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * MQTT broker settings; address is the broker URI, e.g. tcp://localhost:1883.
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "broker")
public class BrokerProperties {
    private String address;
}
