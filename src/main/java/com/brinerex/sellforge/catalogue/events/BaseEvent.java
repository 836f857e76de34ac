/*
 * Immutable click or long-click event on a catalogue entry, telling the receiver which kind of
 * entry was hit. Each constructor fills one combination of identifying fields and sets every other
 * field to null, so a receiver can test which getters are non-null. Position and id are never both
 * set.
 */
package com.brinerex.sellforge.catalogue.events;

public class BaseEvent {
    private final Action action;
    private final Type type;
    /**
     * Boxed types let an absent value be null instead of a sentinel such as 0 or -1.
     */
    private final Long id;
    private final String subrootId;
    private final Integer position;
    private final Integer navigateType;
    private final String code;
    private final String name;

    /**
     * Identifies the entry by position only; id, subrootId, code, name and navigateType stay null.
     */
    public BaseEvent(Action action, Type type, int position) {
        this.action = action;
        this.type = type;
        this.id = null;
        this.subrootId = null;
        this.position = position;
        this.navigateType = null;
        this.code = null;
        this.name = null;
    }

    public Action getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getNavigateType() {
        return navigateType;
    }

    /**
     * Unboxing this into an int throws NullPointerException for events built from an id, since
     * those leave position null.
     */
    public Integer getPosition() {
        return position;
    }

    public String getSubrootId() {
        return subrootId;
    }

    public Type getType() {
        return type;
    }

    /**
     * Position form plus a navigateType. Events from constructors that omit navigateType return
     * null from getNavigateType, so receivers must check for it.
     */
    public BaseEvent(Action action, Type type, int position, int navigateType) {

        this.action = action;
        this.type = type;
        this.id = null;
        this.subrootId = null;
        this.position = position;
        this.navigateType = navigateType;
        this.code = null;
        this.name = null;
    }

    /**
     * Identifies the entry by its id alone; position and every other field stay null.
     */
    public BaseEvent(Action action, Type type, long id) {

        this.action = action;
        this.type = type;
        this.id = id;
        this.subrootId = null;
        this.position = null;
        this.navigateType = null;
        this.code = null;
        this.name = null;
    }

    public BaseEvent(Action action, Type type, long id, int navigateType) {

        this.action = action;
        this.type = type;
        this.id = id;
        this.subrootId = null;
        this.position = null;
        this.navigateType = navigateType;
        this.code = null;
        this.name = null;
    }

    /**
     * Pairs the id with a subrootId; code, name and navigateType stay null.
     */
    public BaseEvent(Action action, Type type, long id, String subrootId) {

        this.action = action;
        this.type = type;
        this.id = id;
        this.subrootId = subrootId;
        this.position = null;
        this.navigateType = null;
        this.code = null;
        this.name = null;
    }

    public BaseEvent(Action action, Type type, long id, String subrootId, int navigateType) {

        this.action = action;
        this.type = type;
        this.id = id;
        this.subrootId = subrootId;
        this.position = null;
        this.navigateType = navigateType;
        this.code = null;
        this.name = null;
    }

    /**
     * Carries code and name along with the id; subrootId, position and navigateType stay null.
     */
    public BaseEvent(Action action, Type type, long id, String code, String name) {

        this.action = action;
        this.type = type;
        this.id = id;
        this.subrootId = null;
        this.position = null;
        this.navigateType = null;
        this.code = code;
        this.name = name;
    }

    public BaseEvent(Action action, Type type, long id, String code, String name, int navigateType) {

        this.action = action;
        this.type = type;
        this.id = id;
        this.subrootId = null;
        this.position = null;
        this.navigateType = navigateType;
        this.code = code;
        this.name = name;
    }

    /**
     * Widest form, with id, code, name, subrootId and navigateType together; only position stays
     * null.
     */
    public BaseEvent(Action action, Type type, long id, String code, String name, String subrootId, int navigateType) {

        this.action = action;
        this.type = type;
        this.id = id;
        this.subrootId = subrootId;
        this.position = null;
        this.navigateType = navigateType;
        this.code = code;
        this.name = name;
    }

    public enum Type {
        ROOT,
        SUBROOT,
        PRODUCT,
        COMPOSITION,
        POSITION,
    }

    public enum Action {
        CLICK,
        LONG_CLICK,
    }
}
