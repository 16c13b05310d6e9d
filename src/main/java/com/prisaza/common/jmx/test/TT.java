/*
 * A sample FlushableConfig that ConfigurationManager can publish from its annotations alone. Its
 * two fields become the attributes Value1 and Value2, each with a getter and an exactly matching
 * setter, so both are readable and writable, and saveToDisk is exposed as an operation.
 */
package com.prisaza.common.jmx.test;

import com.prisaza.common.jmx.FlushableConfig;
import com.prisaza.common.jmx.annotation.JMXFeature;
import com.prisaza.common.jmx.annotation.JMXMBean;
import com.prisaza.common.jmx.annotation.JMXOperation;

import java.io.Serializable;

/**
 * Registers as com.prisaza.deposit:type=DepositConfig,group=TEST, with display name TTest.
 */
@JMXMBean(domain = "com.prisaza.deposit", type = "DepositConfig", desc = "we are testing...", displayName = "TTest", group = "TEST")
public class TT implements FlushableConfig, Serializable {

    @JMXFeature(name = "Value1", displayName = "value number 1", desc = "for setting first value")
    private String value1;

    @JMXFeature(name = "Value2", displayName = "value number 2", desc = "for setting second value")
    private int value2;

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    @JMXOperation(desc = "flush changes...", displayName = "save")
    public boolean saveToDisk() {

        // Reports success only when value2 exceeds 10, e.g. 11 gives true and 10 gives false;
        // nothing is written anywhere.
        if (value2 > 10)
            return true;
        else
            return false;

    }
}
