/*
 * Mutable event holder carrying a name, a number, a file path, a payload object, a progress value
 * and a tag. Each constructor sets only its own arguments, and the other fields keep null or 0
 * until a setter changes them.
 */
package app.model;

public class BaseEvent {

  private String name;
  private int num;
  private String filePath;
  private Object object;
  /**
   * Starts at 0 whatever constructor is used.
   */
  private int progress = 0;
  private Object tag;


  public BaseEvent(String name) {
    this.name = name;
  }

  /**
   * Leaves out progress and tag.
   */
  @Override public String toString() {
    return "BaseEvent{" +
        "name='" + name + '\'' +
        ", num=" + num +
        ", filePath='" + filePath + '\'' +
        ", mObject=" + object +
        '}';
  }

  public BaseEvent(String name, Object object) {
    this.name = name;
    this.object = object;
  }

  /**
   * Leaves name null, so code that reads getName must handle events built this way.
   */
  public BaseEvent(int num) {
    this.num = num;
  }

  public int getProgress() {
    return progress;
  }

  public Object getTag() {
    return tag;
  }

  public String getFilePath() {
    return filePath;
  }

  public String getName() {
    return name;
  }

  public int getNum() {
    return num;
  }

  public Object getObject() {
    return object;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public void setObject(Object object) {
    this.object = object;
  }
}
