/*
 * Holds a string key and value set by the constructor; the key has no setter, while the public
 * value field can be reassigned directly.
 */
package android.support.shadow.vast;

/**
 * 键值对
 */
public class KeyValuePair {


  /**
   * 键
   */
  private String key;

  /**
   * 值
   */
  public String value;

  public KeyValuePair(String key, String value) {
    this.key = key;
    this.value = value;
  }


  public String getValue(){
    return this.value;
  }

  public String getKey(){
    return this.key;
  }
}
