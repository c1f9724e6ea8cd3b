package backend;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend server: its table of endpoints, path -> what it does. Each part of
 * the app adds a class with a static register(EndpointTable) listing its endpoints, and one line in
 * {@link #standard()}.
 */
public class EndpointTable {

    /** Computes the answer's data (shaped like the response class the app parses) or null. */
    public interface Endpoint {
        JsonObject answer(Call call);
    }

    private final Map<String, Endpoint> endpoints = new TreeMap<>();
    private final Set<String> open = new HashSet<>();

    public static EndpointTable standard() {
        EndpointTable table = new EndpointTable();
        SignInEndpoints.register(table);
        HomeEndpoints.register(table);
        FileEndpoints.register(table);
        ManagerEndpoints.register(table);
        ReportEndpoints.register(table);
        CarerEndpoints.register(table);
        CarerAppEndpoints.register(table);
        InsuranceEndpoints.register(table);
        InstantServiceEndpoints.register(table);
        AccountEndpoints.register(table);
        OrderEndpoints.register(table);
        OrderMoneyEndpoints.register(table);
        AttendanceEndpoints.register(table);
        FinanceEndpoints.register(table);
        ContractEndpoints.register(table);
        QualityEndpoints.register(table);
        CarePlanEndpoints.register(table);
        PermissionEndpoints.register(table);
        ValueAddedEndpoints.register(table);
        AiEndpoints.register(table);
        VerticalScreenEndpoints.register(table);
        DisplayScreenEndpoints.register(table);
        InstantSetupEndpoints.register(table);
        return table;
    }

    /** An endpoint that needs a signed-in token ("205" otherwise). */
    public void put(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** An endpoint that answers any token (start, sign-in, lookups made before sign-in). */
    public void open(String path, Endpoint endpoint) {
        put(path, endpoint);
        open.add(path);
    }

    public Endpoint get(String path) {
        return endpoints.get(path);
    }

    public boolean isOpen(String path) {
        return open.contains(path);
    }

    public Set<String> paths() {
        return endpoints.keySet();
    }
}
