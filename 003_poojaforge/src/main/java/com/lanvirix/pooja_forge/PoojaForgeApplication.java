package com.lanvirix.pooja_forge;

import com.lanvirix.pooja_forge.utils.properties.BrokerProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Scanning all of com.lanvirix also picks up components, entities and repositories outside
 * pooja_forge. BrokerProperties is bound for AdapterConfig, and scheduled tasks are enabled.
 */
@SpringBootApplication
@ComponentScan(basePackages = "com.lanvirix")
@EntityScan(basePackages = {"com.lanvirix"})
@EnableJpaRepositories(basePackages = {"com.lanvirix"})
@EnableConfigurationProperties({BrokerProperties.class})
@EnableScheduling
public class PoojaForgeApplication {

	public static void main(String[] args) {
		SpringApplication.run(PoojaForgeApplication.class, args);
	}
}
