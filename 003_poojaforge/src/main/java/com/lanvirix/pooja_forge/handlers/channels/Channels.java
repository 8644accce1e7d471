/*
 * Declares the named message channels that the integration flows connect by name. The real-time,
 * data-processor and output channels hand each message to the shared taskExecutor, so senders
 * return at once and downstream handlers run on pool threads. The sink discards whatever it
 * receives, and the output-processor channel is a reactive flux channel. A default poller with a
 * five-second period is also registered.
 */
package com.lanvirix.pooja_forge.handlers.channels;

import com.lanvirix.pooja_forge.utils.constants.InternalChannels;

import java.time.Duration;
import java.util.concurrent.Executor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.integration.channel.NullChannel;
import org.springframework.integration.dsl.MessageChannels;
import org.springframework.integration.scheduling.PollerMetadata;
import org.springframework.messaging.MessageChannel;
import org.springframework.scheduling.support.PeriodicTrigger;

@Configuration
public class Channels {


    public final Executor taskExecutor;


    /**
     * The qualifier selects the "taskExecutor" bean defined in AdapterConfig.
     */
    public Channels(@Qualifier("taskExecutor") Executor taskExecutor) {

        this.taskExecutor = taskExecutor;
    }

    @Bean(name = InternalChannels.REAL_TIME_CHANNEL)
    MessageChannel realTimeChannel() {
        return MessageChannels
                .executor(taskExecutor)
                .getObject();
    }

    @Bean(name = InternalChannels.SINK)
    MessageChannel sink() {
        // Messages routed here, such as payloads with status "NA", are dropped silently.
        return new NullChannel();
    }

    // Default poller metadata
    @Bean(name = "org.springframework.integration.context.defaultPollerMetadata")
    public PollerMetadata defaultPoller() {
        PollerMetadata pollerMetadata = new PollerMetadata();
        // Under its reserved bean name this trigger is used by any polling endpoint that declares
        // no poller of its own.
        pollerMetadata.setTrigger(new PeriodicTrigger(Duration.ofSeconds(5)));
        return pollerMetadata;
    }

    @Bean(name = InternalChannels.DATA_PROCESSOR_CHANNEL)
    MessageChannel dataProcessorChannel() {
        return MessageChannels
                .executor(taskExecutor)
                .getObject();
    }

    @Bean(name = InternalChannels.OUTPUT_CHANNEL)
    MessageChannel outputChannel() {
        return MessageChannels
                .executor(taskExecutor)
                .getObject();
    }

    @Bean(name = InternalChannels.OUTPUT_PROCESSOR_CHANNEL)
    MessageChannel outputProcessorChannel() {
        return MessageChannels
                .flux()
                .getObject();
    }
}
