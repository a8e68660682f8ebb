// Stand-in for chip.devicecontroller.model.ChipPathId of the Matter (CHIP) Android controller SDK,
// which no registry serves: an endpoint, cluster or attribute id of a path, or a wildcard.
package chip.devicecontroller.model;

public final class ChipPathId {
  public enum IdType { CONCRETE, WILDCARD }

  private final long id;
  private final IdType type;

  private ChipPathId(long id, IdType type) {
    this.id = id;
    this.type = type;
  }

  public static ChipPathId forId(long id) {
    return new ChipPathId(id, IdType.CONCRETE);
  }

  public static ChipPathId forWildcard() {
    return new ChipPathId(0, IdType.WILDCARD);
  }

  public long getId() {
    return id;
  }

  public IdType getType() {
    return type;
  }

  @Override
  public String toString() {
    return type == IdType.WILDCARD ? "*" : String.valueOf(id);
  }
}
