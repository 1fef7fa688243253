/*
 * Serializes objects to JSON with Jackson using only their fields, and writes JSON text to a file
 * through Utility.
 */
package com.ixletra;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

import old.display.Utility;

public class JsonDao {

	// フィールドの値をそのままJSONにする
	public static String toJson(Object object) {
		ObjectMapper mapper = new ObjectMapper();
		// Disabling all accessors and then enabling fields of any visibility makes private fields
		// serialize while getters are ignored, e.g. a Price gives keys priceA and referencePrice.
		mapper.setVisibility(PropertyAccessor.ALL, Visibility.NONE);
		mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
		try {
			return mapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			// Serialization failures are rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	public static void toJsonFile(String json, String path) {
		Utility.writeFile(new File(path), json, false);
	}
}
