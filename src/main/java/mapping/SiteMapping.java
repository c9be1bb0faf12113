package mapping;

// The registry of site loaders (DomainRegistry); PatchLoader may hand a downloaded patch's loader manager in its place.
public interface SiteMapping {
}
