/*
 * Plain bean whose properties the parser templates write to and read from fixed-width fields;
 * every property has a reference type, so an absent value stays null rather than a default number.
 */
package com.prisaza.common.io;

import java.util.Date;

/** A caller's bean written to and read from fixed-width records. */
public class Person {

	private Long id;
	private String name;
	private Integer age;
	private Level level;
	private Date birthDate;

	public Person() {
	}

	public Person(Long id, String name, Integer age, Level level, Date birthDate) {
		this.id = id;
		this.name = name;
		this.age = age;
		this.level = level;
		this.birthDate = birthDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	/**
	 * Gives "id name", the text that serializer error messages quote, for example "2 null" for a
	 * person without a name.
	 */
	@Override
	public String toString() {
		return id + " " + name;
	}
}
