package app.user;

import com.obvetro.retouch.model.NewHomeFunction;

import java.util.Comparator;
import java.util.List;

// orders beans by the position of their type id in the given list
public final class TypeIdComparator implements Comparator {
    public final List order;

    public TypeIdComparator(List list) {
        this.order = list;
    }

    @Override
    public final int compare(Object o2, Object o3) {
        NewHomeFunction.Bean tab1 = (NewHomeFunction.Bean) o2;
        NewHomeFunction.Bean tab2 = (NewHomeFunction.Bean) o3;
        Integer typeId1 = tab1.getTypeId();
        List list = this.order;
        // indexOf gives -1 for an ID not in the list, so unlisted beans sort before all listed
        // ones. Duplicate IDs use their first position.
        return Integer.compare(list.indexOf(typeId1), list.indexOf(tab2.getTypeId()));
    }
}
