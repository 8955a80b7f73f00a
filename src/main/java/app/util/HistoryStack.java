/*
 * Navigation history kept as a stack that mixes String names and Integer indexes, plus a side
 * stack of ints that named entries may carry. Every push, pop and unwind reports the resulting top
 * to a HistoryListener, which must be set through setListener first because calls reach it
 * unguarded. Peek-based queries throw EmptyStackException on an empty stack.
 */
package app.util;

import java.util.List;
import java.util.Stack;

import app.data.local.NewsEntity;
import app.feed3.TypeItemProvider;

public class HistoryStack extends Stack<Object> {


    private HistoryListener listener;

    /**
     * Filled by pushNamedWithIndex and replaceTop; pop and unwindToIndex take one entry when a
     * name is exposed or removed, and pop reports -1 once it is empty.
     */
    Stack<Integer> argIndexes = new Stack<>();

    public int currentIndex() {
        if (isTopName()) return -1;
        return (int) peek();
    }

    public boolean isTopName() {
        return peek() instanceof String;
    }

    /**
     * True only when the top is an Integer equal to position: top 4 with position 4 gives true,
     * and a named top gives false.
     */
    public boolean isTopIndex(int position) {
        Object obj = peek();
        if (obj instanceof String) {
            return false;
        } else {
            int idx = (int) obj;
            if (idx == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes names until an Integer is on top, then reports it with onPopIndex and leaves it in
     * place; if everything is removed, no event fires.
     */
    public void unwindToIndex() {
        while (size() > 0) {
            Object obj = peek();
            if (obj instanceof String) {
                super.pop();
                if (argIndexes.size() > 0)
                    argIndexes.pop();
            } else {
                listener.onPopIndex((Integer) obj);
                break;
            }
        }
    }

    public Object pushNamedWithList(String name, List<NewsEntity> futureStack) {
        Object obj = super.push(name);
        listener.onPushWithList(name, futureStack);
        return obj;
    }

    public Object pushNamedWithFlag(String name, boolean event) {
        Object obj = super.push(name);
        listener.onPushFlagged(name, event);
        return obj;
    }

    @Override
    public Object pop() {
        if (size() > 0) {
            Object rem_idx = peek();
            // An Integer 1 on top is never removed; the call reports onPopEmpty and returns null.
            // With 1 below "a", popping removes "a" and fires onPopIndex(1).
            if (rem_idx instanceof String || (int) rem_idx != 1) {
                Object rem = super.pop();
                int popped = -1;
                // After removal the newly exposed entry is reported: a name with its side-stack
                // index or -1, an Integer through onPopIndex, and an empty stack through
                // onPopEmpty.
                if (size() > 0) {
                    Object mk = peek();
                    if (mk instanceof String) {
                        if (argIndexes.size() > 0) {
                            popped = argIndexes.pop();
                            listener.onPopNamed((String) mk, popped);
                        } else {
                            listener.onPopNamed((String) mk, popped);
                        }
                    } else
                        listener.onPopIndex((Integer) mk);
                } else {
                    listener.onPopEmpty();
                }
                return rem;
            }
            listener.onPopEmpty();
        }
        return null;
    }


    public Object pushWithArgs(List<TypeItemProvider> futureList, String name, long subjectId, boolean arg) {
        Object obj = super.push(name);
        listener.onReplaceWithArgs(futureList, name, subjectId, arg);
        return obj;
    }

    /**
     * Reports the pushed index through onPopIndex, the same event pop uses when an index becomes
     * the top.
     */
    public void pushIndex(Integer idx) {
        super.push(idx);
        listener.onPopIndex(idx);
    }

    public void pushNamedWithIndex(String name, int idx) {
        super.push(name);
        argIndexes.push(idx);
        listener.onPushFlagged(name, false);
    }

    /**
     * Swaps the top for name without firing pop events; throws EmptyStackException when the stack
     * is empty.
     */
    public void replaceTop(List<TypeItemProvider> futureList, String name, int index, long subjectID, boolean isPlaylist) {

        super.pop();
        super.push(name);
        argIndexes.push(index);

        listener.onReplaceWithArgs(futureList, name, subjectID, isPlaylist);

    }

    // Receives the stack's push and pop events.
    public interface HistoryListener {
        void onPushWithList(String tag, List<NewsEntity> futureStack);

        void onReplaceWithArgs(List<TypeItemProvider> futureList, String tag, long number, boolean flag);

        void onPopNamed(String tag, int index);

        void onPopEmpty();

        void onPushFlagged(String tag, boolean flag);

        void onPopIndex(int index);
    }

    // A registration method for the listener.
    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }
}
