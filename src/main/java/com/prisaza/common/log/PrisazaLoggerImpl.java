/*
 * Implements the dump interface over one log4j logger. Bean-like values are printed property by
 * property through commons-beanutils, lists and map values item by item with an index, and arrays
 * element by element through toString. Everything except showVaribale and debug logs at INFO or
 * above.
 */
package com.prisaza.common.log;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class PrisazaLoggerImpl implements PrisazaLogger {
  private org.apache.log4j.Logger log;

  public PrisazaLoggerImpl(org.apache.log4j.Logger log) {
    this.log = log;
  }

  @Override
  public void showVaribale(String variableName, Object variable) {
    log.debug("value of " + variableName + " is : "
        + variable);
  }

  /**
   * The size methods and showLen need a non-null argument, unlike the item methods, which log
   * "Null" for null.
   */
  @Override
  public void showSize(String listName, List list) {
    log.info("size of " + listName + " is : "
        + list.size());
  }

  @Override
  public void showListItems(String listName, List list) {
    log.info("value of " + listName + " is : ");
    if (list != null) {
      int index = 0;
      // Items are named item0, item1 and so on in list order, and each is expanded with
      // showProperty.
      for (Object object : list) {
        showProperty("item" + index, object);
        index++;
      }
    } else
      log.info("Null");
  }

  @Override
  public void showSize(String hashMapName, HashMap hashMap) {
    log.info("size of " + hashMapName + " is : "
        + hashMap.size());

  }

  @Override
  public void showHashMapItems(String hashMapName, HashMap hashMap) {
    log.info("value of " + hashMapName + " is : ");

    if (hashMap != null) {
      int index = 0;
      // Only values are expanded; keys are not logged, and the order follows the HashMap's
      // iteration order, which is unspecified.
      for (Object key : hashMap.keySet()) {
        log.info("row number :" + index);
        Object object = hashMap.get(key);
        showProperty("item" + index, object);
        index++;
      }
    } else
      log.info("Null");
  }

  @Override
  public <CS> void showLen(String arrayName, CS[] Array) {
    log.info("len of " + arrayName + " is : "
        + Array.length);

  }

  @Override
  public <CS> void showArrayItems(String arrayName, CS[] array) {
    log.info("value of " + arrayName + " is : ");
    if (array != null) {
      for (Object object : array) {
        // Elements are logged through their toString and are not expanded into properties.
        log.info(object);
      }
    } else
      log.info("Null");
  }

  @Override
  public void showProperty(String objectName, Object object) {
    log.info("value of " + objectName + " is : ");
    if (object == null) {
      log.info("Null");
      return;
    }
    // Each property is read through its getter, so a bean whose getName returns "a" logs "name =
    // a"; properties that cannot be read are skipped without any output.
    PropertyDescriptor[] propertyDescriptors = PropertyUtils.getPropertyDescriptors(object);
    for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
      try {
        log.info(propertyDescriptor.getName()+" = "+ PropertyUtils.getProperty(object,propertyDescriptor.getName()));
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      } catch (NoSuchMethodException e) {
      }
    }
  }
  @Override
  public void info(String meg) {
    log.info(meg);
  }

  @Override
  public void debug(String meg) {
    log.debug(meg);
  }

  @Override
  public void warn(String meg) {
    log.warn(meg);
  }

  @Override
  public void error(String meg) {
    log.error(meg);
  }

  @Override
  public void fatal(String meg) {
    log.fatal(meg);
  }

}
