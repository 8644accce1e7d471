/*
 * Five string constants naming internal channels, including a sink; because they are compile-time
 * constants, they are inlined, so changing a value means recompiling the code that uses it.
 */
package com.lanvirix.pooja_forge.utils.constants;

public class InternalChannels {
    public final static String REAL_TIME_CHANNEL = "real_time_channel";
    public final static String DATA_PROCESSOR_CHANNEL = "data_processor_channel";
    public final static String SINK = "sink";
    public final static String OUTPUT_CHANNEL = "output_channel";
    public final static String OUTPUT_PROCESSOR_CHANNEL = "output_processor_channel";

}
