/*
 * Publishes Configurable objects as RequiredModelMBeans on the platform MBean server and
 * unregisters them. addConfigurable builds an ObjectName from a domain, a type and an optional
 * group, either passed in or read from the class's JMXMBean annotation. buildDynamicMBeanInfo then
 * reflects over the class: JMXFeature fields become attributes, their getters and setters and
 * JMXOperation methods become operations, and its public no-argument constructor is described. The
 * model MBean is bound to the live object by reference, so JMX reads and writes reach that object
 * through its accessors. No state is kept between calls.
 */
package com.prisaza.common.jmx;

import com.prisaza.common.jmx.annotation.JMXConstructor;
import com.prisaza.common.jmx.annotation.JMXFeature;
import com.prisaza.common.jmx.annotation.JMXMBean;
import com.prisaza.common.jmx.annotation.JMXOperation;
import com.prisaza.common.util.ReflectionUtil;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.management.Descriptor;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.modelmbean.RequiredModelMBean;

/**
 * The primary mbean registry.
 */
public class ConfigurationManager {


    public void removeConfigurable(Configurable config, String domain, String type, String group) {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName inMbeanObjectName;
        try {
            // The name is domain:type=type, plus ",group=group" only when group is non-empty. For
            // example, TT gives com.prisaza.deposit:type=DepositConfig,group=TEST.
            inMbeanObjectName = new ObjectName(domain + ":type=" + type + ((group == null || group.equals("")) ? "" : (",group=" + group)));
        } catch (MalformedObjectNameException e1) {
            e1.printStackTrace();
            // A malformed name, such as one with an empty type value ("d:type="), becomes a
            // RuntimeException with no message or cause, so only the printed trace shows the
            // reason.
            throw new RuntimeException();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
            throw new RuntimeException();
        }
        try {
            // If nothing is registered under the name, or unregistering fails, the error is only
            // printed and the method returns normally.
            server.unregisterMBean(inMbeanObjectName);
        } catch (MBeanRegistrationException e) {
            e.printStackTrace();
        } catch (InstanceNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A class without the JMXMBean annotation is rejected before any name is built or anything is
     * registered.
     */
    public void addConfigurable(Configurable config) throws Exception {
        JMXMBean configuration = config.getClass().getAnnotation(JMXMBean.class);
        if (configuration == null) {
            throw new Exception("info is null");
        }
        addConfigurable(config, configuration.domain(), configuration.type(), configuration.group(), configuration.displayName(), configuration.desc());
    }

    public void addConfigurable(Configurable config, String domain, String type) throws Exception {
        // Registers with no group, the type doubling as display name and an empty description,
        // e.g. domain a.b and type Cfg give a.b:type=Cfg.
        addConfigurable(config, domain, type, null, type, "");
    }


    /**
     * The steps run in order: metadata is built, the model MBean is pointed at config, and only
     * then is it registered.
     */
    public void addConfigurable(Configurable config, String domain, String type, String group, String modelMBeanDisplayName, String modelMBeanDesc) throws Exception {
        ObjectName inMbeanObjectName;
        try {
            inMbeanObjectName = new ObjectName(domain + ":type=" + type + ((group == null || group.equals("")) ? "" : (",group=" + group)));
        } catch (MalformedObjectNameException e1) {
            e1.printStackTrace();
            throw new RuntimeException();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
            throw new RuntimeException();
        }
        // Any reflection failure inside, including a class with no public no-argument constructor,
        // arrives here as a RuntimeException.
        ModelMBeanInfo info = buildDynamicMBeanInfo(config, modelMBeanDisplayName, modelMBeanDesc, inMbeanObjectName);
        RequiredModelMBean modelMBean = new RequiredModelMBean(info);
        // The ObjectReference resource type binds the MBean to this very instance, so attribute
        // and operation calls act on config itself.
        modelMBean.setManagedResource(config, "ObjectReference");
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();

        try {
            // Apart from a name clash, each registration failure is printed and swallowed, so the
            // method returns normally with nothing registered.
            server.registerMBean(modelMBean, inMbeanObjectName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InstanceAlreadyExistsException e) {
            e.printStackTrace();
            // replace the existing registration under the same name
            removeConfigurable(config, domain, type, group);
            addConfigurable(config, domain, type, group, modelMBeanDisplayName, modelMBeanDesc);
        } catch (MBeanRegistrationException e) {
            e.printStackTrace();
        } catch (NotCompliantMBeanException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only members declared on config's own class are examined, so annotated fields and methods
     * inherited from a superclass are not exposed.
     */
    private ModelMBeanInfo buildDynamicMBeanInfo(Configurable config, String displayName, String description, ObjectName inMbeanObjectName) {
        Class<? extends Configurable> klass = config.getClass();
        String inMbeanName = displayName;
        try {
            // The MBean-level descriptor carries the full object name and display name, turns
            // logging on with the jmxmain.log file, and sets a currencyTimeLimit of 5 seconds.
            Descriptor mmbDesc = new DescriptorSupport(
                    new String[]{"name=" + inMbeanObjectName, "descriptorType=mbean",
                            "displayName=" + inMbeanName,
                            "log=T",
                            "logfile=jmxmain.log",
                            "currencyTimeLimit=5"
                    });

            List<ModelMBeanAttributeInfo> mmbeanAttInfos = new ArrayList<ModelMBeanAttributeInfo>();
            List<ModelMBeanOperationInfo> mmbeanOprInfos = new ArrayList<ModelMBeanOperationInfo>();

            for (Field f : klass.getDeclaredFields()) {
                JMXFeature feature = f.getAnnotation(JMXFeature.class);
                if (feature != null) {

                    Method getMethod = null;
                    try {
                        // A missing getter leaves getMethod null, so the attribute cannot be read
                        // through JMX, but registration still goes ahead.
                        getMethod = ReflectionUtil.getMethod(klass, ReflectionUtil.getGetterMethodName(f.getName()), null);
                    } catch (NoSuchMethodException e) {
                    }

                    Method setMethod = null;
                    try {
                        // The setter must take exactly the field's declared type; for an int
                        // field, a setter taking only Integer counts as none, leaving the
                        // attribute read-only.
                        setMethod = ReflectionUtil.getMethod(klass, ReflectionUtil.getSetterMethodName(f.getName()), new Class[]{f.getType()});
                    } catch (NoSuchMethodException e) {
                    }

                    Descriptor stateDesc = new DescriptorSupport();
                    stateDesc.setField("name", feature.name());
                    stateDesc.setField("descriptorType", "attribute");
                    stateDesc.setField("displayName", feature.displayName());
                    // Needed because annotated fields may be private, as in TT; the value read
                    // here becomes the attribute's initial descriptor value.
                    f.setAccessible(true);
                    stateDesc.setField("value", f.get(config));
                    // The accessors are operations too, as a model MBean invokes them through its
                    // operations.
                    if (getMethod != null) {
                        stateDesc.setField("getMethod", getMethod.getName());
                        mmbeanOprInfos.add(new ModelMBeanOperationInfo(feature.desc(), getMethod));
                    }
                    if (setMethod != null) {
                        stateDesc.setField("setMethod", setMethod.getName());
                        mmbeanOprInfos.add(new ModelMBeanOperationInfo(feature.desc(), setMethod));
                    }
                    // In seconds; this attribute-level limit takes precedence over the MBean-level
                    // 5.
                    stateDesc.setField("currencyTimeLimit", "20");
                    // The attribute's type and its readable and writable flags are derived from
                    // the two accessors, so a null getter makes the attribute unreadable.
                    ModelMBeanAttributeInfo dAttribute = new ModelMBeanAttributeInfo(feature.name(), feature.desc(),
                            getMethod, setMethod, stateDesc);
                    mmbeanAttInfos.add(dAttribute);
                }
            }

            for (Method oprMethod : klass.getDeclaredMethods()) {
                // Each annotated method declared on the class is added, with the annotation's desc
                // as the operation description.
                JMXOperation operation = oprMethod.getAnnotation(JMXOperation.class);
                if (operation != null) {
                    ModelMBeanOperationInfo operationInfo = new ModelMBeanOperationInfo(operation.desc(), oprMethod);
                    mmbeanOprInfos.add(operationInfo);
                }
            }

            JMXConstructor constructor = null;
            ModelMBeanConstructorInfo[] constrcutorInfos = new ModelMBeanConstructorInfo[1];
            if (constructor != null) {
                Constructor c = klass.getConstructor();
                constrcutorInfos[0] = new ModelMBeanConstructorInfo(constructor.desc(), c);
            } else if (constructor == null) {
                // getConstructor() needs a public no-argument constructor; without one, the
                // NoSuchMethodException ends in the RuntimeException below.
                Constructor c = klass.getConstructor();
                constrcutorInfos[0] = new ModelMBeanConstructorInfo("default constructor", c);
            }

            // No notifications are declared, so an empty array is passed rather than null.
            ModelMBeanNotificationInfo[] notificationInfos = new ModelMBeanNotificationInfo[0];
            ModelMBeanOperationInfo[] opr = new ModelMBeanOperationInfo[mmbeanOprInfos.size()];
            opr = mmbeanOprInfos.toArray(new ModelMBeanOperationInfo[mmbeanOprInfos.size()]);

            ModelMBeanAttributeInfo[] att = new ModelMBeanAttributeInfo[mmbeanAttInfos.size()];
            att = mmbeanAttInfos.toArray(new ModelMBeanAttributeInfo[mmbeanAttInfos.size()]);


            // The class's name becomes the MBean class name, and the description argument becomes
            // the MBean description.
            ModelMBeanInfo dMBeanInfo = new ModelMBeanInfoSupport(klass.getName(), description,
                    mmbeanAttInfos.toArray(att),
                    constrcutorInfos,
                    mmbeanOprInfos.toArray(opr), notificationInfos);
            dMBeanInfo.setMBeanDescriptor(mmbDesc);
            return dMBeanInfo;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }
}
