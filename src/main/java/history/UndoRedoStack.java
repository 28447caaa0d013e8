package history;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps copies of up to capacity states, the oldest dropped first; the current one can be stepped
 * back from and forward to.
 */
public abstract class UndoRedoStack<T> {
    public final int capacity;
    public final List<T> states = new ArrayList<>();
    public int current;

    public UndoRedoStack(int capacity, T initial) {
        this.capacity = capacity;
        states.add(copy(initial));
        current = 0;
    }

    public abstract T copy(T val);

    /** Makes val the current state; the states that could be redone are dropped. */
    public void push(T val) {
        states.subList(current + 1, states.size()).clear();
        states.add(copy(val));
        if (states.size() > capacity) {
            states.remove(0);
        }
        current = states.size() - 1;
    }

    /** The state that is current after stepping back, or null when there is none before it. */
    public T undo() {
        if (!canUndo()) {
            return null;
        }
        return states.get(--current);
    }

    /** The state that is current after stepping forward, or null when there is none after it. */
    public T redo() {
        if (!canRedo()) {
            return null;
        }
        return states.get(++current);
    }

    public boolean canUndo() {
        return current > 0;
    }

    public boolean canRedo() {
        return current < states.size() - 1;
    }
}
