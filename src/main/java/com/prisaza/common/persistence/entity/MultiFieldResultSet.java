package com.prisaza.common.persistence.entity;

/**
 * One row of a multi-column result, held as an untyped array and read by position.
 */
public class MultiFieldResultSet {
  private Object[] fields;

  public MultiFieldResultSet() {
  }

  public MultiFieldResultSet(Object... fields) {
    // The array is stored as passed, so later changes by the caller show through.
    this.fields = fields;
  }

  public MultiFieldResultSet(Object id1, Object id2) {
    this.fields = new Object[2];
    this.fields[0] = id1;
    this.fields[1] = id2;
  }

  /**
   * Set field values to this record.
   * 
   * @param fields
   */
  void setFields(Object[] fields) {
    this.fields = fields;
  }

  /**
   * Get all fields of this record.
   * 
   * @return Array of objects
   */
  public Object[] getFields() {
    return fields;
  }

  /**
   * Get value of the field in the given index (position).
   * 
   * @param index
   * @return
   */
  public Object getField(int index) {
    // Throws NullPointerException if no fields were ever set, and ArrayIndexOutOfBoundsException
    // for an index outside the array.
    return fields[index];
  }

  /**
   * Get type safe value by casting to the given class type.
   * 
   * @param <T>
   * @param cType
   * @param index
   * @return
   */
  @SuppressWarnings("unchecked")
  public <T> T getField(Class<T> cType, int index) {
    // The cast is unchecked; cType only fixes T, so a wrong type fails with ClassCastException at
    // the caller's assignment.
    return (T) fields[index];
  }
}
